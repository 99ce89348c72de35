/*
 * Builds the sales-team tree for the selected company's HyxSalesman list on a worker thread,
 * changing the shared beans in FQUtils. run tags each salesman with a department name, collects
 * those in department "0" as direct salesmen and gives each department its own salesman list. It
 * then walks from root departments (parent "0") down three layers to fill sub-department lists,
 * layer numbers and combined salesman lists. When done it sends empty message 0 to the handler.
 */
package com.dradenor.qfy.network;

import android.os.Handler;

import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对慧营销组织结构进行排序的线程
 */
public class SortHyxOrganizationThread extends Thread {
	
	private Handler handler;
    private List<ContactsBeanResponse> mContactsList;
    private List<DepartmentBeanResponse> mDepartmentList;

	/**
	 * The salesman list is read from the selected company at construction. run calls the handler
	 * with no null check, so a handler is required.
	 */
	public SortHyxOrganizationThread(Handler handler, List<DepartmentBeanResponse> departmentList) {
		this.handler = handler;
		mDepartmentList = departmentList;
		mContactsList = FQUtils.selectedCompanyBeanResponse.getAllHyxSalesmanList();
	}

	@Override
	public void run() {

		// Unlike the address-book tree, this list is not sorted before grouping and no company
		// name is set.
		List<ContactsBeanResponse> directContactsList = new ArrayList<ContactsBeanResponse>(); 
		
		//遍历所有联系人，找出直属部门的联系人
		for (ContactsBeanResponse contactsBeanResponse : mContactsList) {
			
			if (contactsBeanResponse.getDepartmentId().equals("0")) {
				directContactsList.add(contactsBeanResponse);
			}
			
			/**
			 * 给每个联系人加上部门名称
			 */
			for (DepartmentBeanResponse departmentBeanResponse : mDepartmentList) {
				if (contactsBeanResponse.getDepartmentId().equals(departmentBeanResponse.getDepartmentId())) {
					contactsBeanResponse.setDepartmentName(departmentBeanResponse.getDepartmentName());
				}
			}

			//设置登录者的基本信息
			if (contactsBeanResponse.getUserId().equals(FQUtils.selectedCompanyBeanResponse.getHyxAcct())) {
				FQUtils.myselfInformation.setHyxUsername(contactsBeanResponse.getName());
				FQUtils.myselfInformation.setHyxGroupName(contactsBeanResponse.getDepartmentName());
				FQUtils.myselfInformation.setHyxGroupId(contactsBeanResponse.getDepartmentId());
			}
		}
		
		//设置当前公司下的直属部门联系人数据
		FQUtils.selectedCompanyBeanResponse.setDirectHyxSalesmanList(directContactsList);
		
		//塞入组织下对应部门的联系人数据
		for (DepartmentBeanResponse departmentBeanResponse : mDepartmentList) {
			// Every department gets a new list, possibly empty; salesmen whose department id
			// matches no department appear only in the direct list if it is "0".
			List<ContactsBeanResponse> contactsList = new ArrayList<ContactsBeanResponse>();
			for (ContactsBeanResponse contactsBeanResponse : mContactsList) {
				if (departmentBeanResponse.getDepartmentId().equals(contactsBeanResponse.getDepartmentId())) {
					contactsBeanResponse.setDepartmentName(departmentBeanResponse.getDepartmentName());
					contactsList.add(contactsBeanResponse);
				}
			}
			departmentBeanResponse.setHyxSalesmanList(contactsList);
		}
		
		//1、取出最外层的部门，放入公司的版块列表中
		List<DepartmentBeanResponse> departmentList = new ArrayList<DepartmentBeanResponse>();
		for (DepartmentBeanResponse departmentBeanResponse : mDepartmentList) {
			if (departmentBeanResponse.getParentDepartmentId().equals("0")) {
				departmentList.add(departmentBeanResponse);
			}
		}
		// Only root departments are stored on the company here; no flat list of all departments is
		// saved.
		FQUtils.selectedCompanyBeanResponse.setHyxSalesmanDeptList(departmentList);
		
		//the first layer
		for (DepartmentBeanResponse departmentBeanResponse : departmentList) {
			//第一层的所有联系人
			List<ContactsBeanResponse> allContacts = new ArrayList<ContactsBeanResponse>();
			
			//设置从属层级
			departmentBeanResponse.setLayer(1);
			//第一层的直属部门
			List<DepartmentBeanResponse> directSubDepartmentList = new ArrayList<DepartmentBeanResponse>();
			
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
							// Layer-3 departments add only their own salesmen, so anything deeper
							// is left out of every combined list. Combined lists hold the
							// children's salesmen before the department's own.
							allContacts01.addAll(departmentBeanResponse02.getHyxSalesmanList());
						}
					}
					//设置第二层的直属部门列表
					departmentBeanResponse01.setDirectSubHyxSalesmanDeptList(sDepartmentList02);
					allContacts01.addAll(departmentBeanResponse01.getHyxSalesmanList());
					departmentBeanResponse01.setAllHyxSalesmanList(allContacts01);
					allContacts.addAll(departmentBeanResponse01.getAllHyxSalesmanList());
				}
			}
			//第一层的直属部门列表
			departmentBeanResponse.setDirectSubHyxSalesmanDeptList(directSubDepartmentList);
			allContacts.addAll(departmentBeanResponse.getHyxSalesmanList());
			departmentBeanResponse.setAllHyxSalesmanList(allContacts);
		}
		
		// Sent once the whole tree is written.
		handler.sendEmptyMessage(0);

	}

}
