package com.raltedor.web.base.localization;

/**
 * 文本的特征，在可读性和标识性中权衡，在尝试推断倾向
 * name： 可读性子类 中文名 对可读性和易识别性的追求
 */
public interface IText {
}
