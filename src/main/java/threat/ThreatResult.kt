package threat

/** The scanner's report under the name its listeners use; one type with model.ThreatResult. */
typealias ThreatResult = model.ThreatResult
