/*
 * One-method callback; HomeActivity implements it by reloading its file list.
 */
package com.dravalia.watsappsaver.home

interface DownloadClickListener {
    fun onDownloadClick()
}
