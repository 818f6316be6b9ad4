/*
 * Mutable set of nullable display strings, all null until assigned.
 */
package com.tuya.smrat.protection.bean

class DeviceTypeConfigBean {
    /**
     * Fields repeat for each prefix ez, ap, qc and wc: add and help button text, help URL, tip
     * icon URL, tip, memo and next text; qc and wc also carry a second tip icon URL.
     */
    var ezAddBtText: String? = null
    var apAddBtText: String? = null
    var apHelpBtText: String? = null
    var ezHelpBtText: String? = null
    var apHelpUrl: String? = null
    var ezHelpUrl: String? = null
    var apTipIconUrl: String? = null
    var ezTipIconUrl: String? = null
    var apTip: String? = null
    var ezMemoText: String? = null
    var apMemoText: String? = null
    var ezTip: String? = null
    /**
     * helpUrl and tipIconUrl are the only fields without a prefix.
     */
    var helpUrl: String? = null
    var tipIconUrl: String? = null
    var apNextText: String? = null
    var ezNextText: String? = null
    var qcHelpUrl: String? = null
    var qcTipIconUrl: String? = null
    var qcTip2IconUrl: String? = null
    var qcNextText: String? = null
    var qcMemoText: String? = null
    var qcAddBtText: String? = null
    var qcHelpBtText: String? = null
    var qcTip: String? = null
    var wcTip2IconUrl: String? = null
    var wcAddBtText: String? = null
    var wcTip: String? = null
    var wcMemoText: String? = null
    var wcTipIconUrl: String? = null
    var wcHelpBtText: String? = null
    var wcHelpUrl: String? = null
    var wcNextText: String? = null
}
