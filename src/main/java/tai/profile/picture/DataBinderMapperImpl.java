package tai.profile.picture;

import android.util.SparseIntArray;

import binding.mapper.BinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends BinderMapper {

  static {
    new SparseIntArray(0);
  }


  @Override
  public List<BinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<BinderMapper> result = new ArrayList<BinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    // Each call builds new mapper instances, always in this order.
    return result;
  }
}
