package com.prirorix.app.utils.source;

import androidx.annotation.NonNull;

import com.prirorix.app.bean.SearchBeans;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;

public interface VideoSourceSearch {
    /**
     * Each source implements this. p must not be null, and text is the search query.
     */
    u56d2u80d5.u6b10u9d1bu6468u7c54u98d1u7932u5ad5u9847u8cb5_2<SearchBeans> search(@NonNull IVideoSourceJsonBasicParams p, String text, String classCassetteType);
}
