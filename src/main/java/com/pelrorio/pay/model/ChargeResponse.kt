/*
 * Charge reply whose optional result carries the channel name and charge string, both nullable.
 */
package com.pelrorio.pay.model

import com.pelrorio.model.BaseResponse

class ChargeResponse: BaseResponse(){
    var result: ResultEntity? = null
    class ResultEntity{
        var channel: String? = null
        var charge: String? = null
    }
}
