package com.ixlefen.game.unionsdk.utils;

import android.content.Context;

import com.ixlefen.game.tools.LogUtil;
import com.ixlefen.game.unionsdk.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Points the SDK's resource ids at the running app's resources of the same names, since the app
 * that packs the SDK gives them its own ids.
 */
public class ChangeRUtils {
    private static final ChangeRUtils instance = new ChangeRUtils();

    public static ChangeRUtils getInstance() {
        return instance;
    }

    public void changeRFile(Context context) {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                if (Modifier.isFinal(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                int id = context.getResources().getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName());
                try {
                    if (id != 0) {
                        field.setInt(null, id);
                    } else {
                        LogUtil.e("ChangeRUtils", "no " + type.getSimpleName() + " " + field.getName() + " in the app");
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
