package tai.profile.picture.loginAndVip.model;

/**
 * Posted when a silent login refresh has ended.
 */
public class UserRefreshEvent {
}
