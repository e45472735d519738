package tai.profile.picture.base

/** App-wide flags: whether the VIP prompt is still to be shown. */
object GlobalState {
    @JvmField
    var showVipPrompt = true
}
