package com.dravalia.watsappsaver

/**
 * Ids of the views that the code looks up. They equal R.id's, by which clicks are told apart.
 */
object ViewIds {
    const val progressIv = R.id.progressIv
    const val thumbnailIv = R.id.thumbnailIv
    const val playIv = R.id.playIv
    const val downloadTv = R.id.downloadTv
    const val shareTv = R.id.shareTv
}
