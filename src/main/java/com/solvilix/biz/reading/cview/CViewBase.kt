/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.solvilix.biz.reading.cview

abstract class CViewBase
