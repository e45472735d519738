package tai.profile.picture.entity.event

/**
 * An EventBus event that carries only its tag.
 */
class EventBusBean(var tag: Int)
