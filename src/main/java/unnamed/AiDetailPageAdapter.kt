package unnamed

/** The plan pager under the name the AI screen uses; that screen sets its purchase listener. */
typealias AiDetailPageAdapter = CloudDetailPageAdapter
