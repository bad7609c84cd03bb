/*
 * A recommend page whose request URL is the stored type and whose title is the stored title, both
 * set through the chainable setTypeAndTitle.
 */
package com.prirorix.app.ui.fragment

class InnerXunLeiRecommendFragment : XunLeiRecommendBaseFragment() {

    private var type: String = ""
    private var title: String = ""
    override fun getRequestUrl(): String {
        return type
    }

    override fun getTitle(): String {
        return title
    }

    fun setTypeAndTitle(type: String, title: String): InnerXunLeiRecommendFragment {
        this.type = type
        this.title = title
        return this
    }

}
