/*
 * Returns a random Int from 'from' inclusive up to 'to' exclusive.
 */
package ru.pelnovia.gbixahue.commons.utils

import java.util.Random

fun getRandom(from: Int, to: Int) : Int {
    // nextInt throws when to minus from is not positive.
    return Random().nextInt(to - from) + from
}
