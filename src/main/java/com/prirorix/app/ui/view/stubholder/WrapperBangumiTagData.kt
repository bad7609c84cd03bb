/*
 * Serializable holder pairing a list of tag entries with a type string; both fields stay null
 * until set.
 */
package com.prirorix.app.ui.view.stubholder

import androidx.annotation.Keep

import com.prirorix.app.utils.source.BangumiDataUtils

import java.io.Serializable

@Keep
class WrapperBangumiTagData : Serializable {
    companion object {
        private const val serialVersionUID = -1119801632998521131L
    }

    var list: List<BangumiDataUtils.BangumiTagData>? = null
    var type: String? = null
}
