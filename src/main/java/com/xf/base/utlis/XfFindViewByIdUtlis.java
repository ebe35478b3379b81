/*
 * Resolves resource IDs of the app's own package from a type and a name at runtime, so code can
 * reach resources whose names are only known as strings. Each single-ID method calls
 * Resources.getIdentifier with a fixed type and returns 0 when nothing matches. getStyleableArray
 * works differently: it loads the package's R class by reflection, finds the nested class for the
 * type and reads the named int[] field, returning null on any failure.
 */
package com.xf.base.utlis;

import android.content.Context;

/*
根据名称获取资源ID
*/
public class XfFindViewByIdUtlis {
    /**
     * 获取布局文件Id
     * @param context
     * @param resourceId
     * @return layoutId
     */
    public static int getLayoutId(Context context, String resourceId) {
        // 0 means not found; 0 is never a valid resource ID, so callers must check it before
        // inflating or loading.
        return context.getResources().getIdentifier(resourceId, "layout", context.getPackageName());
    }

    /**
     * 获取String文件Id
     * @param context
     * @param resourceId
     * @return stringId
     */
    public static int getStringId(Context context, String resourceId) {
        return context.getResources().getIdentifier(resourceId, "string", context.getPackageName());
    }

    /**
     * 获取图片文件Id
     * @param context
     * @param resourceId
     * @return drawableId
     */
    public static int getDrawableId(Context context, String resourceId) {
        return context.getResources().getIdentifier(resourceId, "drawable", context.getPackageName());
    }

    /**
     * 获取style文件Id
     * @param context
     * @param resourceId
     * @return styleId
     */
    public static int getStyleId(Context context, String resourceId) {
        return context.getResources().getIdentifier(resourceId, "style", context.getPackageName());
    }

    /**
     * 获取ID值
     * @param context
     * @param resourceId
     * @return id
     */
    public static int getId(Context context, String resourceId) {
        return context.getResources().getIdentifier(resourceId, "id", context.getPackageName());
    }

    /**
     * 获取颜色ID
     * @param context
     * @param resourceId
     * @return colorId
     */
    public static int getColorId(Context context, String resourceId) {
        return context.getResources().getIdentifier(resourceId, "color", context.getPackageName());
    }

    /**
     * 获取数组ID
     * @param context
     * @param resourceId
     * @return arrayId
     */
    public static int getArrayId(Context context, String resourceId) {
        return context.getResources().getIdentifier(resourceId, "array", context.getPackageName());
    }

    /**
     * 获取Raw信息
     * @param context
     * @param resourceId
     * @return rawId
     */
    public static int getRawId(Context context, String resourceId) {
        return context.getResources().getIdentifier(resourceId, "raw", context.getPackageName());
    }

    /**
     * 获取控件数组int
     * @param context
     * @param resourceId
     * @return styleableId
     */
    public static int getStyleable(Context context, String resourceId) {
        return context.getResources().getIdentifier(resourceId, "styleable", context.getPackageName());
    }

    /**
     * 获取控件数组ID
     * @param context
     * @param resourceId
     * @return styleable数组
     */
    public static int[] getStyleableArray(Context context, String resourceId) {
        // Goes through reflection rather than getIdentifier because an int[] cannot be returned as
        // a single resource ID.
        return getResourceIDsByName(resourceId, "styleable", context.getPackageName());
    }

    private static int[] getResourceIDsByName(String name, String type,
                                              String packageName) {
        int[] ids = null;
        try {
            // R is looked up under the runtime package name, so it must match the package the R
            // class was generated in; otherwise ClassNotFoundException is caught below and null is
            // returned.
            Class r = Class.forName(packageName + ".R");

            Class[] classes = r.getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // Nested class names have the form outer$inner. For example,
                // com.xf.main.R$styleable splits into com.xf.main.R and styleable, so nameParts[1]
                // is the resource type.
                String[] nameParts = classes[i].getName().split("\\$");
                if (nameParts.length >= 2 && nameParts[1].equals(type)) {
                    desireClass = classes[i];
                    break;
                }
            }

            if (desireClass != null) {
                // The field is static, so the argument to get is ignored. The field must hold an
                // int[]; any other type throws ClassCastException, which is caught and returns
                // null.
                ids = (int[]) desireClass.getField(name).get(name);
            }

        } catch (Exception e) {
            // A missing class, missing field or wrong type lands here and leaves ids null.
            e.printStackTrace();
        }


        return ids;
    }
}
