/*
 * Binding mapper that adds no bindings itself and defers to library mappers.
 */
package tai.profile.picture;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  static {
    new SparseIntArray(0);
  }


  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the base adapters mapper and the com.chad.library mapper, so data binding can also
    // resolve bindings defined in those libraries.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }
}
