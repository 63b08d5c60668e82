/*
 * Shares input text through LiveData; the value stays null until something sets it.
 */
package io.github.mitavex.easytranslate.viewModel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class OcrTextViewModel extends ViewModel {
    public MutableLiveData<String> inputText = new MutableLiveData<String>();
}
