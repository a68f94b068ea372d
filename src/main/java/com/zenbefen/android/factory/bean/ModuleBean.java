package com.zenbefen.android.factory.bean;

/**
 * A customised module entry of the module customization API.
 */
public class ModuleBean {
    private String module_id;
    private String name;

    public String getModule_id() {
        return module_id;
    }

    public String getName() {
        return name;
    }
}
