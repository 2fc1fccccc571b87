// Stands in for BRV's generated data-binding mapper: it adds no layouts of its own.
package com.drake.brv;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
