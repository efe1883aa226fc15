package rules

import ai.syrovio.app.security.shouldnotobfuscated.database.RuleConfigEntity

/** The rule database's row under the names its readers use. */
typealias RuleConfig = RuleConfigEntity
/**
 * These are aliases only: all three names are the same entity type.
 */
typealias Attestation = RuleConfigEntity
typealias RuleItem = RuleConfigEntity
