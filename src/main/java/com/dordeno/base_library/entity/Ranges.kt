/*
 * Groups three nullable lists of RingArea, and each stays null until assigned.
 */
package com.dordeno.base_library.entity

import java.util.ArrayList

class Ranges{
    var area : ArrayList<RingArea>?= null
    var area1 : ArrayList<RingArea>?= null
    var area2 : ArrayList<RingArea>?= null
}
