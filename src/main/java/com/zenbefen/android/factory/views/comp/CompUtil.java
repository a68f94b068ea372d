/*
 * Creates component views whose concrete class is picked at run time from a style id read out of
 * module_data, for the column bar, the module grid and the image slider. Each factory builds a
 * class name by prefixing Variable.COMP_PACKAGE_NAME to the style id. It hands that name to
 * ReflectUtil with a Context constructor signature and a getInstance(Context) method signature. A
 * null result shows a short toast naming the missing style and is returned as is, so callers must
 * check for null.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.Toast;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

public class CompUtil {

    /**
     * When module_data is null, the fixed class CompColumnBarBaseView is used and no toast is
     * shown on failure; otherwise the configured style applies.
     */
    public static CompColumnBarBase getColumnBar(Context mContext, Map<String, String> module_data) {
        CompColumnBarBase mCompColumnBarBase;
        if (module_data == null) {
            mCompColumnBarBase = (CompColumnBarBase) ReflectUtil.
                    invokeByConstructor(Variable.COMP_PACKAGE_NAME + "CompColumnBarBaseView",
                            new Class[]{Context.class},
                            new Object[]{mContext},
                            "getInstance",
                            new Class[]{Context.class},
                            new Object[]{mContext});
            return mCompColumnBarBase;
        }

        String compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
        mCompColumnBarBase = (CompColumnBarBase) ReflectUtil.
                invokeByConstructor(Variable.COMP_PACKAGE_NAME + compUIStyleUniqueid,
                        new Class[]{Context.class},
                        new Object[]{mContext},
                        "getInstance",
                        new Class[]{Context.class},
                        new Object[]{mContext});

        if (mCompColumnBarBase == null) {
            String styleId = null;
            // Only the suffix after the prefix is shown: CompColumnBarStyle3 gives styleId 3, so
            // the toast reads add_column_style + 3 + assemble. An id without the prefix puts an
            // empty string in the middle.
            if (compUIStyleUniqueid.contains("CompColumnBarStyle"))
                styleId = compUIStyleUniqueid.replace("CompColumnBarStyle", "");
            else
                styleId = "";
            CustomToast.showToast(mContext, Util.getString(R.string.add_column_style) + styleId + Util.getString(R.string.assemble), Toast.LENGTH_SHORT, 0);
        }
        return mCompColumnBarBase;
    }

    public static CompModuleBase getCompModule(Context mContext, Map<String, String> module_data) {

        // Reads the module grid style from attrs/CompModule/compUIStyleUniqueid, a different key
        // from the ones used for the column bar and the slider.
        String compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/compUIStyleUniqueid", "CompModuleStyle1");
        CompModuleBase mCompModuleBase = (CompModuleBase) ReflectUtil.
                invokeByConstructor(Variable.COMP_PACKAGE_NAME + compUIStyleUniqueid,
                        new Class[]{Context.class},
                        new Object[]{mContext},
                        "getInstance",
                        new Class[]{Context.class},
                        new Object[]{mContext});
        if (mCompModuleBase == null) {
            String styleId = null;
            if (compUIStyleUniqueid.contains("CompModuleStyle"))
                styleId = compUIStyleUniqueid.replace("CompModuleStyle", "");
            else
                styleId = "";
            CustomToast.showToast(mContext, Util.getString(R.string.add_nine_gongge_style) + styleId + Util.getString(R.string.assemble), Toast.LENGTH_SHORT, 0);
        } else {
            // module_data is handed to the new module only when creation succeeded; the column bar
            // and slider factories do not pass it on.
            mCompModuleBase.setModule_data(module_data);
        }
        return mCompModuleBase;
    }

    public static SliderImageViewBase getSliderImage(Context mContext, Map<String, String> module_data) {
        String compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        // The slider class name gets a View suffix, so style CompSliderStyle2 looks up
        // COMP_PACKAGE_NAME + CompSliderStyle2View, while the column bar and the module use the
        // style id alone.
        SliderImageViewBase sliderImageViewBase = (SliderImageViewBase) ReflectUtil.
                invokeByConstructor(Variable.COMP_PACKAGE_NAME + compUIStyleUniqueid + "View",
                        new Class[]{Context.class},
                        new Object[]{mContext},
                        "getInstance",
                        new Class[]{Context.class},
                        new Object[]{mContext});
        if (sliderImageViewBase == null) {
            String styleId = null;
            if (compUIStyleUniqueid.contains("CompSliderStyle"))
                styleId = compUIStyleUniqueid.replace("CompSliderStyle", "");
            else
                styleId = "";
            CustomToast.showToast(mContext, Util.getString(R.string.add_lunzhuan_style) + styleId + Util.getString(R.string.assemble), Toast.LENGTH_SHORT, 0);
        }
        return sliderImageViewBase;
    }


}
