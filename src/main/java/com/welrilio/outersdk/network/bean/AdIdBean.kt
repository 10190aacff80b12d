package com.welrilio.outersdk.network.bean

/**
 * Attribution reply data: the ad id the server assigned to this install.
 */
class AdIdBean {
    var ad_id: Int = 0
}
