/*
 * Sends an incident report for a live stream to a remote endpoint as a form-encoded POST, started
 * from the view model's coroutine scope. The response callback prints any failure's exception and
 * does nothing on success, and SubmitReport returns nothing to its caller.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import kotlinx.coroutines.launch

class ReportViewModel ( ) : ViewModel() {

    fun SubmitReport(liveId: Int, report: ReportItem) {

        // Only the report's Title is taken from the report; the message field always carries the
        // constant "mobile".
        val params = listOf("liveId" to liveId,"trouble" to report.Title,"message" to "mobile")

        viewModelScope.launch {
            "https://www.streams.example/api/live/incident".httpPost(params).responseString { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        val ex = result.getException()
                        println(ex)
                    }
                    is Result.Success -> {
                    }
                }
            }
        }

    }

}
