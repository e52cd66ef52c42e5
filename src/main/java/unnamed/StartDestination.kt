package unnamed

class StartDestination (rxStartDestination: RxStartDestination) : KeyHolder<RxStartDestination>(rxStartDestination)
