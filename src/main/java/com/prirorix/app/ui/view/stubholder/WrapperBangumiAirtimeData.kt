/*
 * Serializable holder pairing a list of airtime entries with category, type, year and month; every
 * field stays null until set.
 */
package com.prirorix.app.ui.view.stubholder

import androidx.annotation.Keep

import com.prirorix.app.utils.source.BangumiDataUtils

import java.io.Serializable

@Keep
class WrapperBangumiAirtimeData : Serializable {
    companion object {
        private const val serialVersionUID = -4159808632998521131L
    }

    var category: String? = null
    var list: List<BangumiDataUtils.BangumiAirtimeData>? = null
    var month: Int? = null
    var type: String? = null
    var year: Int? = null
}
