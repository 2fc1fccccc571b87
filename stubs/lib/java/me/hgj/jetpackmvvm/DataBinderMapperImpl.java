// Stands in for JetpackMvvm's generated data-binding mapper: it adds no layouts of its own.
package me.hgj.jetpackmvvm;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
