/*
 * Groups three service-contact objects, for companies, customers and partners, each of its own
 * nested type. The class does no work of its own, and each of the three is null until set.
 */
package com.norravel.entity;

public class HelpEntity {
	private CompanyService CompanyService;
	private CustomService CustomService;
	private PartnerService PartnerService;

	public CompanyService getCompanyService() {
		return CompanyService;
	}

	public void setCompanyService(CompanyService companyService) {
		CompanyService = companyService;
	}

	public CustomService getCustomService() {
		return CustomService;
	}

	public void setCustomService(CustomService customService) {
		CustomService = customService;
	}

	public PartnerService getPartnerService() {
		return PartnerService;
	}

	public void setPartnerService(PartnerService partnerService) {
		PartnerService = partnerService;
	}

}
