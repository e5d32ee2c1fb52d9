package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.MyCityModel;
import sa.dallevex.vendor.services.model.RegistrationAddressModel;

/**
 * Taps on a company's city rows: a city picked, a row removed, or a row's address to be placed.
 */
public interface OnItemClickInvoke {

    void OnClickInvoke(int position, MyCityModel mCityModel);

    void OnRemoveInvoke(int position, RegistrationAddressModel registrationAddressModel);

    void OnAddressClick(int position, RegistrationAddressModel registrationAddressModel);
}
