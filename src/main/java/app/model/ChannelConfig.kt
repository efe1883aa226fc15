package app.model

import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule

/** The scanner's feature file: the channel's rules and its details. */
class ChannelConfig(val ruleList: List<Rule>?, val channelDtls: ChannelDetails?)

/** The channel's details; lastrulemodified is when its rules last changed. */
class ChannelDetails(val lastrulemodified: String?)
