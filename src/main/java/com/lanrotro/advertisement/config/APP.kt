package com.lanrotro.advertisement.config

/**
 * The apps (channels) that share this code base; BaseApplication picks one by package name.
 */
enum class APP {
    CallForHappy,
    HappyCallSpeedVersion,
    SkinHappyStore,
    DailyDismantleExpress,
    V10PlayerVIVO,
    Naughty,
    FreeCollarSkin,
    KoiKing,
    SkinTycoon,
    V10Player
}
