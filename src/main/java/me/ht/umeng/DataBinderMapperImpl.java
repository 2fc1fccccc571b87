package me.ht.umeng;

import androidx.databinding.MergedDataBinderMapper;

/** The umeng module's data-binding mapper: the module has no layouts of its own. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
