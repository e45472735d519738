package tai.profile.picture.loginAndVip.model;

/**
 * Posted when the user logs in, is saved or logs out.
 */
public class UserEvent {
}
