/*
 * Builds the selected company's contact directory on a worker thread by changing the shared beans
 * in FQUtils. run sorts all contacts by letter and tags each with company and department names. It
 * collects contacts with department "0" as direct contacts and gives each department its own
 * contact list. Then it walks from root departments (parent "0") down four layers to fill
 * sub-department lists, layer numbers and combined contact lists. A handler, when given, receives
 * empty message 0 once the tree is built.
 */
package com.dradenor.qfy.network;

import android.os.Handler;

import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对通讯录组织结构进行排序的线程
 */
public class SortAddressBookOrganizationThread extends Thread {
	
	private Handler handler;
    private List<ContactsBeanResponse> mContactsList;
    private List<DepartmentBeanResponse> mDepartmentList;

	/**
	 * The contact list is read from the selected company when the thread is constructed, not when
	 * it runs.
	 */
	public SortAddressBookOrganizationThread(Handler handler, List<DepartmentBeanResponse> departmentList) {
		this.handler = handler;
		mDepartmentList = departmentList;
		mContactsList = FQUtils.selectedCompanyBeanResponse.getAllContactsList();
	}

	/**
	 * Leaves handler null, so no completion message is sent.
	 */
	public SortAddressBookOrganizationThread(List<DepartmentBeanResponse> departmentList) {
		mDepartmentList = departmentList;
		mContactsList = FQUtils.selectedCompanyBeanResponse.getAllContactsList();
	}

	@Override
	public void run() {

		//对通讯录所有数据排序
		SortManager.sortAsLetters(mContactsList);

		List<ContactsBeanResponse> directContactsList = new ArrayList<ContactsBeanResponse>(); 
		
		//遍历所有联系人，找出直属部门的联系人
		for (ContactsBeanResponse contactsBeanResponse : mContactsList) {
			
			/**
			 * 设置是否打电话置灰
			 */
			contactsBeanResponse.setDisEnabled(false);
			
			// Department id "0" marks a contact placed directly under the company rather than in a
			// department.
			if (contactsBeanResponse.getDepartmentId().equals("0")) {
				directContactsList.add(contactsBeanResponse);
			}
			
			/**
			 * 给每个联系人加上公司名称
			 */
			contactsBeanResponse.setCompanyName(FQUtils.selectedCompanyBeanResponse.getCompanyName());
			
			/**
			 * 给每个联系人加上部门名称
			 */
			for (DepartmentBeanResponse departmentBeanResponse : mDepartmentList) {
				// The scan does not stop at a match, so if department ids repeat, the last
				// matching department's name is kept.
				if (contactsBeanResponse.getDepartmentId().equals(departmentBeanResponse.getDepartmentId())) {
					contactsBeanResponse.setDepartmentName(departmentBeanResponse.getDepartmentName());
				}
			}

			//设置登录者的基本信息
			if (contactsBeanResponse.getUserId().equals(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId())) {
				FQUtils.myselfInformation.setUsername(contactsBeanResponse.getName());
				FQUtils.myselfInformation.setHeadImg(contactsBeanResponse.getHeadImg());
				FQUtils.myselfInformation.setDepartmentManager(contactsBeanResponse.isDepartmentManager());
			}
		}
		
		//设置当前公司下的直属部门联系人数据
		FQUtils.selectedCompanyBeanResponse.setDirectContactsList(directContactsList);
		
		//塞入组织下对应部门的联系人数据
		for (DepartmentBeanResponse departmentBeanResponse : mDepartmentList) {
			// Every department gets a new list, empty if none of its contacts match; contacts with
			// an unknown department id end up in no department list.
			List<ContactsBeanResponse> contactsList = new ArrayList<ContactsBeanResponse>();
			for (ContactsBeanResponse contactsBeanResponse : mContactsList) {
				if (departmentBeanResponse.getDepartmentId().equals(contactsBeanResponse.getDepartmentId())) {
					contactsBeanResponse.setDepartmentName(departmentBeanResponse.getDepartmentName());
					contactsList.add(contactsBeanResponse);
				}
			}
			departmentBeanResponse.setContactsList(contactsList);
		}
		
		//1、取出最外层的部门，放入公司的版块列表中
		List<DepartmentBeanResponse> departmentList = new ArrayList<DepartmentBeanResponse>();
		for (DepartmentBeanResponse departmentBeanResponse : mDepartmentList) {
			if (departmentBeanResponse.getParentDepartmentId().equals("0")) {
				departmentList.add(departmentBeanResponse);
			}
		}
		// All departments are kept as a flat list, and the roots alone become the top-level list
		// shown for the company.
		FQUtils.selectedCompanyBeanResponse.setAllDepartmentList(mDepartmentList);
		FQUtils.selectedCompanyBeanResponse.setDepartmentList(departmentList);
		
		//the first layer
		for (DepartmentBeanResponse departmentBeanResponse : departmentList) {
			//第一层的所有联系人
			List<ContactsBeanResponse> allContacts = new ArrayList<ContactsBeanResponse>();
			
			//设置从属层级
			departmentBeanResponse.setLayer(1);
			//第一层的直属部门
			List<DepartmentBeanResponse> directSubDepartmentList = new ArrayList<DepartmentBeanResponse>();
			
			// Each layer rescans the full department list for children. Combined lists are built
			// bottom-up: children's contacts are added before the department's own contacts.
			for (DepartmentBeanResponse departmentBeanResponse01 : mDepartmentList) {
				if (departmentBeanResponse01.getParentDepartmentId().equals(departmentBeanResponse.getDepartmentId())) {
					//设置从属层级
					departmentBeanResponse01.setLayer(2);
					
					//得到第一层中第二层的直属部门
					directSubDepartmentList.add(departmentBeanResponse01);
					
					List<DepartmentBeanResponse> sDepartmentList02 = new ArrayList<DepartmentBeanResponse>();
					//第二层的所有联系人
					List<ContactsBeanResponse> allContacts01 = new ArrayList<ContactsBeanResponse>();
					
					//the second layer include
					for (DepartmentBeanResponse departmentBeanResponse02 : mDepartmentList) {
						if (departmentBeanResponse02.getParentDepartmentId().equals(departmentBeanResponse01.getDepartmentId())) {
							//设置从属层级
							departmentBeanResponse02.setLayer(3);
							sDepartmentList02.add(departmentBeanResponse02);
                            List<ContactsBeanResponse> allContacts02 = new ArrayList<ContactsBeanResponse>();
                            List<DepartmentBeanResponse> sDepartmentList03 = new ArrayList<DepartmentBeanResponse>();
                            for (DepartmentBeanResponse departmentBeanResponse03 : mDepartmentList) {
                                if (departmentBeanResponse03.getParentDepartmentId().equals(departmentBeanResponse02.getDepartmentId())) {
                                    //设置层级
                                    departmentBeanResponse03.setLayer(4);
                                    sDepartmentList03.add(departmentBeanResponse03);
                                    // Layer-4 departments add only their own contacts. For
                                    // example, a contact in a fifth-level department under D shows
                                    // up in no combined list, and that department gets no layer
                                    // number.
                                    allContacts02.addAll(departmentBeanResponse03.getContactsList());
                                }
                            }
                            //设置第三层的直属部门列表
                            departmentBeanResponse02.setDirectSubDepartmentList(sDepartmentList03);
                            allContacts02.addAll(departmentBeanResponse02.getContactsList());
                            departmentBeanResponse02.setAllContactsList(allContacts02);
                            allContacts01.addAll(departmentBeanResponse02.getAllContactsList());
						}
					}
					//设置第二层的直属部门列表
					departmentBeanResponse01.setDirectSubDepartmentList(sDepartmentList02);
					allContacts01.addAll(departmentBeanResponse01.getContactsList());
					departmentBeanResponse01.setAllContactsList(allContacts01);
					allContacts.addAll(departmentBeanResponse01.getAllContactsList());
				}
			}
			//第一层的直属部门列表
			departmentBeanResponse.setDirectSubDepartmentList(directSubDepartmentList);
			allContacts.addAll(departmentBeanResponse.getContactsList());
			departmentBeanResponse.setAllContactsList(allContacts);
		}
		
		// The message is sent only after every layer's lists are written, so a receiver sees a
		// complete tree.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}

	}

}
