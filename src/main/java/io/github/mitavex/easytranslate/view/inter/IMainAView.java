/*
 * Contract for a view that returns a value chosen by a request code and accepts results tagged by
 * a response code.
 */
package io.github.mitavex.easytranslate.view.inter;

public interface IMainAView {
    int REQUEST_ONE = 0;

    int REQUEST_TWO = 1;

    int REQUEST_THREE = 2;

    int RESPONSE_ONE = 0;

    int RESPONSE_TWO = 1;

    int RESPONSE_THREE = 2;

    <T> T request(int requestCode);

    <T> void response(T result, int responseCode);
}
