/*
 * Declares persistence operations for Attestation records: listing all or by id, counting rows,
 * saving rule and vulnerability data, and deleting.
 */
package rules

interface RuleDAO {
    fun deleteAllDataFromDatabase(vulnStatus: Int, fwProtocol: String)
    fun getAllRuleConfig(): List<Attestation>
    fun getRowCount(): Int
    fun getSingleRuleConfig(id: Int): List<Attestation>
    fun saveAndUpdateDataInRuleConfigDB(configObject: Attestation)
    fun saveDataInVulnerabilityDB(configObject: Attestation)
    fun saveRuleConfigInDB(response: Attestation)
}
