package io.github.mitavex.easytranslate.model.inter;

/**
 * Model接口
 */
public interface IMainAModel {
}
