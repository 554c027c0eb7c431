/*
 * Adds stringFrom to Context, which returns the string resource with the given id through
 * getString.
 */
package ru.pelnovia.gbixahue.commons.android.extensions.components

import android.content.Context
import android.support.annotation.StringRes

fun Context.stringFrom(@StringRes id: Int): String = getString(id)
