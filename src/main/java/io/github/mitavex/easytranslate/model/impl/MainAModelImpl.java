package io.github.mitavex.easytranslate.model.impl;

import io.github.mitavex.easytranslate.model.inter.IMainAModel;

/**
 * MainA的Model实现类
 */
public class MainAModelImpl implements IMainAModel {
}
