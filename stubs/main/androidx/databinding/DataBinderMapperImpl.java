// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding processor
// generates into each app (the processor does not run here): it joins the modules' mappers.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new mobi.sytario.mama.DataBinderMapperImpl());
        addMapper(new mobi.sytario.bottomsheet.DataBinderMapperImpl());
        addMapper(new mobi.sytario.fastsky.DataBinderMapperImpl());
    }
}
