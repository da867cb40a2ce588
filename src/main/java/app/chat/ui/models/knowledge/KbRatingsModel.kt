package app.chat.ui.models.knowledge

/**
 * How often readers rated an article poor, average and great.
 */
class KbRatingsModel {
    var poor: Int = 0
    var average: Int = 0
    var great: Int = 0
}
