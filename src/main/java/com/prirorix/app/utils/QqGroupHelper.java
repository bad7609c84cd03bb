/*
 * Builds a QQ join-group link that ends in the given key and starts it as a view intent.
 */
package com.prirorix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用 QQ 的加群链接打开加群页面；没有装 QQ（或版本不支持）时提示并返回 false。
 */
public class QqGroupHelper {

    public static boolean joinGroup(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure to start, such as no app handling the scheme, lands here.
            ToastUtils.showToast("未安装手机QQ或安装的版本不支持");
            return false;
        }
    }
}
