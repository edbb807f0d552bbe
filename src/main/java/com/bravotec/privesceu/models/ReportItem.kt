/*
 * Plain data holder pairing an integer report id with its title.
 */
package com.bravotec.privesceu.models

data class ReportItem(val reportid:Int, val Title:String)
