/*
 * Declares a back step and a forward step for implementers to carry out.
 */
package com.valmerix.callback

interface BackPressCallback {
    fun moveBack()
    fun moveForward()
}
