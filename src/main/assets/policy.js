// The setters the policy pages offer the app (called through evaluateJavascript).
function setCompany(v){document.getElementById('company').textContent=v;}
function textModify(v){document.getElementById('app').textContent=v;}
function setVipContent(v){document.getElementById('vip').textContent=v;}
function setNotice(v){document.getElementById('notice').textContent=v;}
function setQQ(v){document.getElementById('qq').textContent=v;}
