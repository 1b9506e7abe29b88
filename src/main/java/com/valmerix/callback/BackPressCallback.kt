package com.valmerix.callback

interface BackPressCallback {
    fun onPositiveClick()
    fun onNegativeClick()
}
