/*
 * Reverses the given list in place, so the object passed must be mutable at runtime.
 */
package app.focuson

import com.prirorix.app.utils.source.BangumiDataUtils.BangumiAirtimeData
import java.util.Collections

/**
 * 排期列表按日期从新到旧排列；每月 1-14 日时倒过来，让本月较早开播的条目排在前面。
 */
object AirtimeListOrder {
    fun adjustForFirstHalf(list: List<BangumiAirtimeData>) {
        Collections.reverse(list)
    }
}
