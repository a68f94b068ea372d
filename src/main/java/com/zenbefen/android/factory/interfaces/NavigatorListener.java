/*
 * Receives the outcome of a navigation lookup: success brings the NavBean and its URL, and error
 * brings nothing.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

public interface NavigatorListener {
    void success(NavBean navBean, String url);

    void error();
}
