package tai.profile.picture.util;

/** EventBus event: the pay dialog was dismissed. */
public class DialogDismissEvent {
}
