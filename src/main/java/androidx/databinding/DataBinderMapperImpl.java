package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it starts from the app's mapper, whose
 * dependencies bring in the library modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quaradex.lordnine.stove.google.DataBinderMapperImpl());
  }
}
