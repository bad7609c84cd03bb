package com.prirorix.app.ui.fragment

import android.os.Bundle

class InnerXunLeiRecommendFragment : XunLeiRecommendBaseFragment() {

    private var type: String = ""
    private var title: String = ""
    /**
     * The stored type is returned as the request URL, so it stays empty until setTypeAndTitle
     * runs (or the arguments it stored are read back).
     */
    override fun getRequestUrl(): String {
        return type
    }

    override fun getTitle(): String {
        return title
    }

    fun setTypeAndTitle(type: String, title: String): InnerXunLeiRecommendFragment {
        this.type = type
        this.title = title
        // Kept in the arguments too, so a page the pager restores after recreation keeps its genre.
        arguments = Bundle().apply { putString("type", type); putString("title", title) }
        return this
    }

    override fun parseArguments(arguments: Bundle) {
        type = arguments.getString("type", "")
        title = arguments.getString("title", "")
    }

}
