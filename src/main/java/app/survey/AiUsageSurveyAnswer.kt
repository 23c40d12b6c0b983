package app.survey

/**
 * The answers of the AI-usage survey, in the order the survey lists them: fun, work, profit.
 */
enum class AiUsageSurveyAnswer { FUN, EDUCATIONAL, MONETIZATION }
